/*
 * Two-value enum whose constants carry no fields or methods.
 */
package com.garlelio.gainer.rwapp.utils.ad;

public enum AdType {
    FENRERIA_REWARD,
    MAX_REWARD
}
