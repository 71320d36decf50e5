// The grid texture, tinted, with its transparent texels left out.
precision mediump float;

uniform sampler2D u_Texture;
uniform vec4 u_Color;

varying vec2 v_TexCoord;

void main() {
    vec4 texel = texture2D(u_Texture, v_TexCoord);
    float alpha = texel.a * u_Color.a;
    if (alpha < 0.01) {
        discard;
    }
    gl_FragColor = vec4(texel.rgb * u_Color.rgb, alpha);
}
