/*
 * Fixed set of six singleton load states, each also a Lifecycle.
 */
package unnamed

sealed class BaseState : Lifecycle {
    object Idle : BaseState()

    object Empty : BaseState()

    object Failed : BaseState()

    object Success : BaseState()

    object Canceled : BaseState()

    object Loading : BaseState()
}
