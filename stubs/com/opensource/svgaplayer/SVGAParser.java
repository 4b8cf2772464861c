// Stand-in for SVGAPlayer-Android 2.x (com.github.yyued, JitPack only): SVGAParser. It loads a .svga file from
// the assets or a URL on a background thread and reads the movie parameters (view box, fps, frames) of a 2.x
// file (zlib-packed protobuf) or a 1.x file (zip holding movie.spec); the sprites are not decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    /** Told on the main thread once the file is parsed, or that it could not be. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** A file from the app's assets, by name. */
    public void parse(String assetsName, ParseCompletion callback) {
        load(() -> context.getAssets().open(assetsName), callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        // Each call downloads the file again; the library caches downloaded files in the app's
        // cache directory, keyed by the URL, and this stub keeps no cache.
        load(url::openStream, callback);
    }

    private void load(Callable<InputStream> source, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = source.call()) {
                entity = decode(readAll(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
            SVGAVideoEntity result = entity;
            MAIN.post(() -> {
                if (result != null) callback.onComplete(result);
                else callback.onError();
            });
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static SVGAVideoEntity decode(byte[] bytes) throws Exception {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(bytes))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().equals("movie.binary")) return fromMovieEntity(readAll(zip));
                    if (entry.getName().equals("movie.spec")) {
                        JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                        JSONObject viewBox = movie.getJSONObject("viewBox");
                        return new SVGAVideoEntity((float) viewBox.getDouble("width"), (float) viewBox.getDouble("height"),
                                movie.getInt("fps"), movie.getInt("frames"));
                    }
                }
            }
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buffer, 0, n);
        }
        inflater.end();
        return fromMovieEntity(out.toByteArray());
    }

    /** MovieEntity field 2 is MovieParams {1 viewBoxWidth float, 2 viewBoxHeight float, 3 fps, 4 frames}. */
    private static SVGAVideoEntity fromMovieEntity(byte[] movie) {
        ByteBuffer in = ByteBuffer.wrap(movie).order(ByteOrder.LITTLE_ENDIAN);
        while (in.hasRemaining()) {
            long key = varint(in);
            if (key >>> 3 == 2 && (key & 7) == 2) {
                int end = (int) varint(in) + in.position();
                float width = 0, height = 0;
                int fps = 0, frames = 0;
                while (in.position() < end) {
                    long k = varint(in);
                    int field = (int) (k >>> 3);
                    if ((k & 7) == 5) {
                        float value = in.getFloat();
                        if (field == 1) width = value;
                        else if (field == 2) height = value;
                    } else if ((k & 7) == 0) {
                        int value = (int) varint(in);
                        if (field == 3) fps = value;
                        else if (field == 4) frames = value;
                    } else {
                        skip(in, k);
                    }
                }
                return fps > 0 ? new SVGAVideoEntity(width, height, fps, frames) : null;
            }
            skip(in, key);
        }
        return null;
    }

    private static void skip(ByteBuffer in, long key) {
        switch ((int) (key & 7)) {
            case 0: varint(in); break;
            case 1: in.position(in.position() + 8); break;
            case 2: int length = (int) varint(in); in.position(in.position() + length); break;
            case 5: in.position(in.position() + 4); break;
            default: throw new IllegalArgumentException("not a protobuf message");
        }
    }

    private static long varint(ByteBuffer in) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = in.get();
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new IllegalArgumentException("bad varint");
    }
}
