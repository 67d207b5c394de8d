package unnamed

/**
 * 该接口为 [LifecycleBase] 的一个子接口。
 */
interface LifecycleListener : LifecycleBase {

    /**
     * Callback for when the [LifecycleOwner] is attached.
     */
    fun onAttach(owner: LifecycleOwner)

    /**
     * Callback for when the [LifecycleOwner] is detached.
     */
    fun onDetach(owner: LifecycleOwner)

    /**
     * Callback for when the [LifecycleOwner] has resumed.
     */
    fun onResume(owner: LifecycleOwner)

    /**
     * Callback for when the [LifecycleOwner] has paused.
     */
    fun onPause(owner: LifecycleOwner)

    /**
     * Callback for when the [LifecycleOwner] is started.
     */
    fun onStart(owner: LifecycleOwner)

    /**
     * Callback for when the [LifecycleOwner] is stopped.
     */
    fun onStop(owner: LifecycleOwner)
}
