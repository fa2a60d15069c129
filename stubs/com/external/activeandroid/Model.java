package com.external.activeandroid;

/**
 * Stand-in for ActiveAndroid's Model (not served): the base class of the protocol records. They
 * only extend it and mark their fields with Column and Table, so it holds nothing.
 */
public abstract class Model {
}
