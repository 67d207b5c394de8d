package unnamed

/** What has a lifecycle that a LifecycleListener follows. */
interface LifecycleOwner
