package app.data;

/** Base of a list entry that carries a value of type T (KeyedEntry adds its key). */
public abstract class Item<T> {
}
