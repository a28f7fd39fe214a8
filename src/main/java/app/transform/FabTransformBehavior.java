/*
 * Exposes Material's FabTransformationSheetBehavior under this package, adding no code of its own.
 */
package app.transform;

public class FabTransformBehavior extends com.google.android.material.transformation.FabTransformationSheetBehavior {
}
