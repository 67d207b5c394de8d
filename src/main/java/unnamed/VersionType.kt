/*
 * Three version kinds: language, compiler and API.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.2")
public enum class VersionType {
    LANGUAGE_VERSION,

    COMPILER_VERSION,

    API_VERSION
}
