/*
 * The four move directions that key and drag input pass to Stol.yurgaz.
 */
package uz.sherkulov.g2048;

public enum Qaerga {
	TEPAGA, PASTGA, UNGGA, CHAPGA
}
