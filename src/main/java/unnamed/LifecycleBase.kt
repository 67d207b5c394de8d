package unnamed

/** Base of the lifecycle callbacks, such as LifecycleListener. */
interface LifecycleBase
