package com.torvotra.spinner.view.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.torvotra.spinner.Headless;
import com.torvotra.spinner.Resolvers;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.view.RendererCommonInfo;

import org.junit.Test;

/** The game camera's ease between the menu's spot and the game's. */
public class CamControllerTest {

    @Test
    public void aNewTargetMidwayEasesOnFromWhereTheCameraIs() {
        Headless.reset();
        Resolvers r = Resolvers.none();
        World world = new World(-2, r, r, r);
        RendererCommonInfo info = new RendererCommonInfo(false, world);
        info.update(1280, 720);
        CamController cams = new CamController(world, info);
        OrthographicCamera cam = new OrthographicCamera() {
            @Override
            public void update() { // the matrices need natives, which the tests leave off
            }
        };

        world.setLevel(new Level(2)); // Play: the camera goes down
        info.update(world);
        cams.updateCam(0.2f, cam);
        float midway = cam.position.y;
        assertTrue(midway < info.getRealCamPosition().y + 360 && midway > info.getRealCamPosition().y);

        world.setLevel(new Level(-2)); // back to the menu before it got there
        info.update(world);
        cams.updateCam(0.01f, cam);
        assertEquals("one small step up, no jump", midway, cam.position.y, 10);
    }
}
