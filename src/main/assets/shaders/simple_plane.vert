// Textured quad: passes the texture coordinate and the view-space position on to the fragment
// shader. GLSL ES 1.00 with no version line, because the loader may prepend #define lines.

uniform mat4 u_ModelView;
uniform mat4 u_ModelViewProjection;

attribute vec4 a_Position;
attribute vec2 a_TexCoord;

varying vec2 v_TexCoord;
varying vec3 v_ViewPosition;
varying vec3 v_ScreenSpacePosition;

void main() {
    v_TexCoord = a_TexCoord;
    v_ViewPosition = (u_ModelView * a_Position).xyz;
    gl_Position = u_ModelViewProjection * a_Position;
    v_ScreenSpacePosition = gl_Position.xyz / gl_Position.w;
}
