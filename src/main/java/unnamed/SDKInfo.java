/*
 * An SDK description built through its Builder. The builder's constructor fixes name and
 * description, while version and packages can be set or replaced before build. build copies the
 * builder's current fields, so later builder changes do not reach an instance that is already
 * built. The packages array is shared by reference, though.
 */
package unnamed;

/** Describes an SDK module: name, version, description and the packages it covers. */
public class SDKInfo {
    private final String name;
    private final String version;
    private final String description;
    private final String[] packages;

    private SDKInfo(Builder builder) {
        name = builder.name;
        version = builder.version;
        description = builder.description;
        // Stays null unless setPackages was called on the builder.
        packages = builder.packages;
    }

    public static class Builder {
        private final String name;
        private String version;
        private final String description;
        private String[] packages;

        public Builder(String name, String version, String description) {
            this.name = name;
            this.version = version;
            this.description = description;
        }

        public Builder setPackages(String[] packages) {
            this.packages = packages;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public SDKInfo build() {
            return new SDKInfo(this);
        }
    }
}
