package com.talratra.engine;

/**
 * Declares no members, and being final it cannot be subclassed.
 */
public final class ResourceStub {
}
