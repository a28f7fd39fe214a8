package app.transform;

/**
 * Declares no members; all of its behavior comes from the superclass.
 */
public class FabScrimTransformBehavior extends c.b.a.b.g.b_2 {
}
