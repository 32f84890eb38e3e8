package app.helper;

/**
 * Document helper of the document list. The list keeps none (its getter answers null), so it has
 * no members.
 */
public class DocHelper {
}
