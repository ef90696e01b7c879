package com.calnevo.bridge;

/**
 * What a {@link Bridge} hands to its host.
 */
public interface Controller {
}
