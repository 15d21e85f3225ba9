/**
 * One entry of an ItemListCanvas menu: the label that the list paints.
 */
final class MenuItem
{
    String label;

    MenuItem( ItemListCanvas list )
    {
    }
}
