/*
 * Draws one triangle at a time with a colour per vertex, through a libGDX Mesh and two shader
 * programs: a fill shader and an outline shader. Callers set the camera with setGameCam, call load
 * once to build the mesh and compile the shaders, then call update each frame so both shaders get
 * the camera's projection. Each draw packs the three vertices into the float buffer and flushes it
 * at once. The fill and stroke flags are state shared between calls and decide which passes flush
 * renders.
 */
package com.torvotra.spinner.view.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class TriangleMesh
{
	Mesh mesh;
	ShaderProgram shader;
	ShaderProgram shaderStroke;

	boolean fill = true;
	boolean stroke = false;
	public void enableStroke()
	{
		stroke = true;
	}
	public void disableStroke()
	{
		stroke = false;
	}
	public void enableFill()
	{
		fill = true;
	}
	public void disableFill()
	{
		fill = false;
	}
	public void restoreFillAndStroke()
	{
		fill = true;
		stroke = false;
	}


	private final int POSITION_COMPONENTS = 2;
	private final int COLOR_COMPONENTS = 4;
	private final int NUM_COMPONENTS = POSITION_COMPONENTS + COLOR_COMPONENTS;
	/**
	 * Each flush issues at most this many triangles, so the buffer below holds exactly one
	 * triangle.
	 */
	private final int MAX_TRIS = 1; // triangles to be rendered within GPU call
	private final int MAX_VERTS = MAX_TRIS * 3;

	/**
	 * Holds 3 vertices × 6 floats = 18 floats, in the same order as the mesh attributes: position
	 * first, then the unpacked colour.
	 */
	private float verts [] = new float [MAX_VERTS * NUM_COMPONENTS]; // x, y, r, g, b, a per vertex
	/**
	 * Points to the next free float in verts, so idx / NUM_COMPONENTS is the number of vertices
	 * written.
	 */
	private int idx = 0;

	private OrthographicCamera gameCam;

	void setGameCam(OrthographicCamera cam)
	{
		gameCam = cam;
	}

	/**
	 * Must run before update or draw, because both use the mesh and the shaders. A shader that
	 * fails to compile throws GdxRuntimeException, and a non-empty compile log is reported as an
	 * error. The mesh is static, holds MAX_VERTS vertices and has no indices.
	 */
	void load()
	{
		// setup mesh
		mesh = new Mesh(true, MAX_VERTS, 0, new VertexAttribute(Usage.Position, POSITION_COMPONENTS, "a_position"), new VertexAttribute(Usage.ColorUnpacked, COLOR_COMPONENTS, "a_color"));


		// load the shaders
		ShaderProgram.pedantic = false;

		shaderStroke = new ShaderProgram(Gdx.files.internal("shaders/triangleDefault.vsh"), Gdx.files.internal("shaders/triangleCell.fsh"));
		String log = shaderStroke.getLog();
		if (!shaderStroke.isCompiled()) throw new GdxRuntimeException(log);
		if (log != null && log.length() != 0) Gdx.app.error("SHADER", log);

		shader = new ShaderProgram(Gdx.files.internal("shaders/triangleDefault.vsh"), Gdx.files.internal("shaders/triangleDefault.fsh"));
		log = shader.getLog();
		if (!shader.isCompiled()) throw new GdxRuntimeException(log);
		if (log != null && log.length() != 0) Gdx.app.error("SHADER", log);
	}

	/**
	 * Needs setGameCam first. The matrix is set on each program while it is bound, and it stays
	 * set until the next update.
	 */
	void update()
	{
		shader.begin();
		shader.setUniformMatrix("u_projTrans", gameCam.combined);
		shader.end();

		shaderStroke.begin();
		shaderStroke.setUniformMatrix("u_projTrans", gameCam.combined);
		shaderStroke.end();
	}

	void draw(Vector2 a, Vector2 b, Vector2 c, Color col1)
	{
		draw(a, b, c, col1, col1, col1);
	}

	void draw(Vector2 a, Vector2 b, Vector2 c, Color col1, Color col2, Color col3)
	{
		// Flushes any pending data first, so the 18 writes below never run past the buffer.
		if (idx == verts.length) {
			flush();
		}

		verts[idx++] = a.x;
		verts[idx++] = a.y;
		verts[idx++] = col1.r;
		verts[idx++] = col1.g;
		verts[idx++] = col1.b;
		verts[idx++] = col1.a;

		verts[idx++] = b.x;
		verts[idx++] = b.y;
		verts[idx++] = col2.r;
		verts[idx++] = col2.g;
		verts[idx++] = col2.b;
		verts[idx++] = col2.a;

		verts[idx++] = c.x;
		verts[idx++] = c.y;
		verts[idx++] = col3.r;
		verts[idx++] = col3.g;
		verts[idx++] = col3.b;
		verts[idx++] = col3.a;

		// The flush happens at once, so each triangle is its own GPU call and uses the fill and
		// stroke flags as they are at this call.
		flush();
	}

	/**
	 * Does nothing when the buffer is empty. For one triangle, idx is 18, and 18 / 6 gives 3
	 * vertices for each pass. The outline pass draws a line loop over those 3 vertices, which
	 * traces the triangle's edges. Depth writes are off and alpha blending is on only while
	 * drawing.
	 */
	void flush()
	{
		if (idx == 0) return;

		// flush the triangles to the GPU
		mesh.setVertices(verts);
		Gdx.gl.glDepthMask(false);

		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		int vertexCount = idx / NUM_COMPONENTS;
		if (fill)
		{
			shader.begin();
			mesh.render(shader, GL20.GL_TRIANGLES, 0, vertexCount);

			shader.end();
		}
		if (stroke)
		{
			shaderStroke.begin();
			mesh.render(shaderStroke, GL20.GL_LINE_LOOP, 0, vertexCount);
			shaderStroke.end();
		}
		Gdx.gl.glDepthMask(true); // restore for other sprite drawing
		idx = 0;

		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
}
