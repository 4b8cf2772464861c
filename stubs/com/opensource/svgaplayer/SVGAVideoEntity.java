// Stand-in for SVGAPlayer-Android 2.x (JitPack only): SVGAVideoEntity, the parsed movie. Only the movie
// parameters are kept (view box, fps, frames); the sprites are not decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final float videoWidth;
    public final float videoHeight;
    public final int fps;
    public final int frames;

    SVGAVideoEntity(float videoWidth, float videoHeight, int fps, int frames) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fps = fps;
        this.frames = frames;
    }
}
