/*
 * Marker interface with no members that lets LayerRender and MeshRender be handled as one type.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

interface Render {
}
