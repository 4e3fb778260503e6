package com.galtatix.minimetro.extensions;

public final class R {
    private R() {}

    public static final class xml {
        public static final int file_provider_paths = 0x7f070000;

        private xml() {}
    }
}
