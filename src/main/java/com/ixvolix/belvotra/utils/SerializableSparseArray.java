package com.ixvolix.belvotra.utils;

import android.util.SparseArray;

import java.io.Serializable;

public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable {
	
	  /**
	   * Fixed so that streams written earlier still match this class when read.
	   */
	  private static final long serialVersionUID = 5990563982677964085L;

}
