/*
 * A marker interface with no methods; ReadFragment holds one in its listener field.
 */
package read.ui;

public interface ReadCallback {
}
