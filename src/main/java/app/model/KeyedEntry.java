/*
 * Abstract Item<T> that fixes a key of type K at construction.
 */
package app.model;

import app.data.Item;

public abstract class KeyedEntry<K, T> extends Item<T> {
    public final K key;

    public KeyedEntry(K key) {
        this.key = key;
    }
}
