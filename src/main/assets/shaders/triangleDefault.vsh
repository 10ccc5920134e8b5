// Plain coloured triangles for TriangleMesh: position (2 floats) and unpacked colour (4 floats).
attribute vec2 a_position;
attribute vec4 a_color;
uniform mat4 u_projTrans;
varying vec4 v_color;

void main()
{
    v_color = a_color;
    gl_Position = u_projTrans * vec4(a_position, 0.0, 1.0);
}
