/*
 * Creates face detection components for a dependency container. Kind 0 builds a
 * ColorPickerDialogLambda from the MlKitContext, and any other kind builds a BentoPreviewLambda
 * from the container's ColorPickerDialogLambda and MlKitSettings. The kind-0 result must therefore
 * be resolvable before the other.
 */
package face.detect;

import common.MlKitContext;
import common.MlKitSettings;

import components.ComponentFactory;
import components.Modifier;

public final class FaceComponentRegistrar implements ComponentFactory {
    public static final FaceComponentRegistrar contextFactory = new FaceComponentRegistrar(0);
    public static final FaceComponentRegistrar detectorFactory = new FaceComponentRegistrar(1);
    public final int kind;

    public FaceComponentRegistrar(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(Modifier container) {
        switch (this.kind) {
            case 0:
                return new ColorPickerDialogLambda((MlKitContext) container.get(MlKitContext.class));
            default:
                // Reached for kind 1 and for any other value except 0.
                return new BentoPreviewLambda((ColorPickerDialogLambda) container.get(ColorPickerDialogLambda.class), (MlKitSettings) container.get(MlKitSettings.class));
        }
    }
}
