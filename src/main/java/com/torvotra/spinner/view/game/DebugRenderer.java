package com.torvotra.spinner.view.game;

/**
 * The Class DebugRenderer.
 */
public class DebugRenderer {

}
