package org.garlavio.view;

/**
 * Component that can be refreshed
 */
public interface Refreshable {

    /**
     * Refresh the component
     */
    public void refresh();
}
