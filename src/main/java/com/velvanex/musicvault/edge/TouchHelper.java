package com.velvanex.musicvault.edge;

/** The type of the edge service's touchHelper field, which nothing sets or reads. */
public class TouchHelper {
}
