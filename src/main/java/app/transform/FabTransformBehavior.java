package app.transform;

/**
 * Declares no members; all of its behavior comes from the superclass.
 */
public class FabTransformBehavior extends c.b.a.b.g.a.a_2 {
}
