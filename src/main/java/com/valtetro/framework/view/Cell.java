package com.valtetro.framework.view;

/**
 * One point of GestureView's grid: its drawn position and whether the pattern has taken it.
 */
public class Cell {
    private int x;
    private int y;
    private boolean isSelected;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
