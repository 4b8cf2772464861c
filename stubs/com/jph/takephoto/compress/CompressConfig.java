// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, jcenter only, not served here): compress.CompressConfig.
package com.jph.takephoto.compress;

/** How far a taken picture is shrunk: longest side in pixels and file size in bytes. */
public class CompressConfig {
    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        /**
         * No setters here, so create() always yields defaults, unlike TakePhoto's Builder.
         */
        public CompressConfig create() {
            return config;
        }
    }
}
