/*
 * Decodes an image from the app's assets and uploads it as a 2D GL texture with nearest filtering.
 * The pixel size goes into the public width and height fields, which TextureManager uses to build
 * texture coordinates. textureName holds the GL name on success, or -1 if the asset cannot be
 * opened or decoded. Must be called on a thread with a current GL context.
 */
package com.prinobex.ardoom.common.rendering.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/** Encapsulates a GLES texture. */
public class GLTexture {

    private final static String TAG = GLTexture.class.getSimpleName();

    public int		width = 0;	/* width in pixels */
    public int		height = 0;	/* height in pixels */

    /**
     * Set to -1 when load fails or the bitmap decodes to null; otherwise holds the generated
     * texture name.
     */
    public int      textureName;

    private int[]   texture = {-1};
    private int     textCoordinateCount = 0;


    /** Load the named asset as a texture in GLES. **/
    public void load(Context context, String assetName) {

        // Reset first so a failed decode or an IOException leaves -1 rather than an earlier name.
        textureName = -1;
        InputStream is;
        try {

            Log.d(TAG, "Loading texture from asset " + assetName);
            is = context.getAssets().open(assetName);

            // Read the texture
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap != null) {
                width = bitmap.getWidth();
                Log.d(TAG, "Texture width="+width);
                height = bitmap.getHeight();
                Log.d(TAG, "Texture height="+height);

                // Generate a texture
                GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
                GLES30.glGenTextures(texture.length, texture, 0);
                textureName = texture[0];
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureName);
                GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_NEAREST);
                GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_NEAREST);

                // GLUtils picks the internal format and type from the bitmap's config. Unbinding
                // afterwards keeps later GL calls from changing this texture.
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
                // The pixels now live in GL, so the bitmap's memory can be freed at once.
                bitmap.recycle();

            }
            bitmap = null;

        } catch (IOException e) {

            Log.e(TAG, "Error in GLTexture.load() from asset " + assetName);
            textureName = -1;
        }
        return;
    }
}
