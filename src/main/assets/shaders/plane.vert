// A plane's polygon, given as x, z around the plane's centre pose.
uniform mat4 u_Model;
uniform mat4 u_ModelViewProjection;

attribute vec2 a_XZ;

varying vec2 v_TexCoord;

// The grid repeats twice per metre.
const float GRID_REPEATS_PER_METRE = 2.0;

void main() {
    vec4 local = vec4(a_XZ.x, 0.0, a_XZ.y, 1.0);
    // World coordinates keep the grid still while a plane grows or moves.
    v_TexCoord = (u_Model * local).xz * GRID_REPEATS_PER_METRE;
    gl_Position = u_ModelViewProjection * local;
}
