#extension GL_OES_EGL_image_external : require
// The camera image, from the external texture that ARCore fills.
precision mediump float;

uniform samplerExternalOES u_Texture;

varying vec2 v_TexCoord;

void main() {
    gl_FragColor = texture2D(u_Texture, v_TexCoord);
}
