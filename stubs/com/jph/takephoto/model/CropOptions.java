// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, jcenter only, not served here): model.CropOptions.
package com.jph.takephoto.model;

/**
 * Keeps only withOwnCrop; TakePhoto's CropOptions also holds aspect and output sizes.
 */
public class CropOptions {
    private boolean withOwnCrop;

    /** true: cropped inside the app; false: by the system's crop activity. */
    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
