/*
 * Makes a SparseArray survive Java serialization by writing and reading its entries by hand.
 */
package com.ixvolix.belvotra.utils;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable {
	
	  private static final long serialVersionUID = 5990563982677964085L;

	  // SparseArray is not Serializable, so its keys and values are written here, in key order.
	  private void writeObject(ObjectOutputStream out) throws IOException {
	      out.writeInt(size());
	      for (int i = 0; i < size(); i++) {
	          out.writeInt(keyAt(i));
	          out.writeObject(valueAt(i));
	      }
	  }

	  @SuppressWarnings("unchecked")
	  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	      int size = in.readInt();
	      for (int i = 0; i < size; i++) {
	          // SparseArray is not Serializable, so its no-arg constructor runs first and the
	          // array starts empty; append fits because keys return in the ascending order
	          // written.
	          append(in.readInt(), (E) in.readObject());
	      }
	  }

}
