package unnamed

/** A state of a page or a load, as BaseState models it. */
interface Lifecycle
