/*
 * Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener (crystalrangeseekbar, not
 * served): told the two thumb values whenever either one changes.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
