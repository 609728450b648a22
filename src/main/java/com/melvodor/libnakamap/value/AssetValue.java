package com.melvodor.libnakamap.value;

/** One asset (an attached picture) of a chat; only their number is read so far. */
public final class AssetValue {
}
