/*
 * Acts as an ArrayList of Work: each override calls the ArrayList version unchanged, so lookups,
 * size and removals behave exactly like the base list.
 */
package net.zendelix.musicapp

class Works: ArrayList<Work>() {
    override fun contains(element: Work): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: Work): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: Work): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: Work): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): Work {
        return super.removeAt(index)
    }

}
