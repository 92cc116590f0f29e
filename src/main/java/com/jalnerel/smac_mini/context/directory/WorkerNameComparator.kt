/*
 * Orders Workers by name through compareValues, which sorts nulls first.
 */
package com.jalnerel.smac_mini.context.directory

class WorkerNameComparator : Comparator<Worker> {
    override fun compare(a: Worker, b: Worker): Int {
        return compareValues(a.name, b.name)
    }
}
