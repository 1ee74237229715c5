package fr.pcsoft.wdjava.core.path;

/**
 * Marker type taken by the {@link PathParser} constructor that
 * {@link PathSegment} uses.
 */
class AccessMarker {}
