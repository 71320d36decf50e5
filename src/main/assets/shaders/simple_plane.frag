// Textured quad: the texel times the colour correction (light estimate, HUD colour or fade
// alpha) and the colour. Transparent texels are discarded, since depth writes are on.
// USE_DEPTH_FOR_OCCLUSION (0 or 1) is prepended as a #define by the loader.

precision mediump float;

uniform sampler2D u_Texture;
uniform vec4 u_ColorCorrectionParameters;
uniform vec4 u_Color;

varying vec2 v_TexCoord;
varying vec3 v_ViewPosition;
varying vec3 v_ScreenSpacePosition;

#if USE_DEPTH_FOR_OCCLUSION
// Depth image in millimetres: red holds the low byte, green the high byte.
uniform sampler2D u_DepthTexture;
uniform mat3 u_DepthUvTransform;
uniform float u_DepthAspectRatio;
uniform int u_EnableDepthOcclusion;

float depthMillimetres(vec2 uv) {
    vec2 lowHigh = texture2D(u_DepthTexture, uv).rg;
    return (lowHigh.r + lowHigh.g * 256.0) * 255.0;
}
#endif

void main() {
    vec4 texel = texture2D(u_Texture, v_TexCoord);
    if (texel.a < 0.1) {
        discard;
    }
    vec4 color = texel * u_ColorCorrectionParameters * u_Color;

#if USE_DEPTH_FOR_OCCLUSION
    if (u_EnableDepthOcclusion == 1) {
        vec2 screenUv = v_ScreenSpacePosition.xy * 0.5 + 0.5;
        vec2 depthUv = (u_DepthUvTransform * vec3(screenUv, 1.0)).xy;
        float realDepth = depthMillimetres(depthUv);
        float quadDepth = -v_ViewPosition.z * 1000.0;
        // A real surface in front of the quad hides it; no depth (0) hides nothing.
        if (realDepth > 0.0 && realDepth < quadDepth) {
            discard;
        }
    }
#endif

    gl_FragColor = color;
}
