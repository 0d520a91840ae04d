package app.events;

import app.flow6.Shareable;

/**
 * Base type for everything sent through EventEmitter; subclasses must also be Shareable.
 */
public abstract class Event implements Shareable { }
