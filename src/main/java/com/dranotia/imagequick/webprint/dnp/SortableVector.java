package com.dranotia.imagequick.webprint.dnp;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is a Vector which can sort its elemnts with the help of Shell sort.
 * The shell sort function is inbuilt into this class.
 */
public class SortableVector extends Vector
{
	/**
	 * Appends in enumeration order and always returns true, even when the argument is empty.
	 */
	public boolean addAll(Vector vector)
	{
		Enumeration elements = vector.elements();
		while (elements.hasMoreElements())
			this.addElement(elements.nextElement());

		return true;
	}

	/**
	 * Sorts the elements in descending order using Shell sort.
	 */
	public void reverseSort()
	{
		// The gap starts at half the size and halves after each pass until it reaches 0, e.g. size
		// 10 gives gaps 5, 2, 1. Every element must be Comparable with the others.
		int disjointSetCount = size() / 2;
		do
		{
			int counter = size() - disjointSetCount;
			for (int i = 0; i < counter; i++)
			{
				for(int j = i; j >= 0; j = j - disjointSetCount)
				{
					if (((Comparable)elementAt(j)).compareTo(
						(Comparable)elementAt(j+disjointSetCount)) < 0)
					{
						Object someObject = elementAt(j);
						setElementAt(elementAt(j+disjointSetCount), j);
						setElementAt(someObject, j+disjointSetCount);
					}
					else
					{
						// Setting j to -1 ends the backward walk once this pair is already in
						// descending order.
						j = -1;
					}
				}
			}
			disjointSetCount = disjointSetCount / 2;
		}
		while (disjointSetCount != 0);
	}
}
