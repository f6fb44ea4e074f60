package net.zendelix.musicapp

class Bada {
    val a = 5

      fun A() {
        // Reads past the end of the array and throws
        val i = IntArray(5)[6]
      }
}
