// Texture times tint, lit by one directional light, then scaled by the light estimate.
precision mediump float;

uniform sampler2D u_Texture;
// Light direction in view space (xyz).
uniform vec4 u_LightDirection;
// Ambient, diffuse, specular, specular power.
uniform vec4 u_MaterialParameters;
// Colour scale (rgb) from the light estimate.
uniform vec4 u_ColorCorrectionParameters;
// Tint, RGBA in 0..1.
uniform vec4 u_ObjectColor;

varying vec3 v_ViewPosition;
varying vec3 v_ViewNormal;
varying vec2 v_TexCoord;

void main() {
    vec4 base = texture2D(u_Texture, v_TexCoord) * u_ObjectColor;
    vec3 normal = normalize(v_ViewNormal);
    vec3 light = normalize(u_LightDirection.xyz);
    vec3 toEye = normalize(-v_ViewPosition);

    float diffuse = max(dot(normal, light), 0.0) * u_MaterialParameters.y;
    vec3 mirrored = reflect(-light, normal);
    float specular = pow(max(dot(mirrored, toEye), 0.0), u_MaterialParameters.w)
            * u_MaterialParameters.z;

    vec3 color = base.rgb * (u_MaterialParameters.x + diffuse) + vec3(specular);
    gl_FragColor = vec4(color * u_ColorCorrectionParameters.rgb, base.a);
}
