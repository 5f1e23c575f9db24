package com.dravitec.view.scroll;

/**
 * Direction of the last scroll of an ObservableScrollView: UP when the content moved up (scrollY
 * grew), DOWN when it moved down, STOP when it has not moved since the finger went down.
 */
public enum ScrollState {
    /**
     * Also the state reset at every finger down.
     */
    STOP,
    UP,
    DOWN
}
