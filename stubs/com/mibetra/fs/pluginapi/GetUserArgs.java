// Stand-in for the host app's arguments of a contact-cache lookup.
package com.mibetra.fs.pluginapi;

public class GetUserArgs {
    private int id;

    public int getId() {
        return id;
    }

    public static class Builder {
        private final GetUserArgs args = new GetUserArgs();

        public Builder setId(int id) {
            args.id = id;
            return this;
        }

        public GetUserArgs build() {
            return args;
        }
    }
}
