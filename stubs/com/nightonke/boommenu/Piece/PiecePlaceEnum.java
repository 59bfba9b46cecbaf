// Stand-in for the Boom Menu library's piece-place enum (com.nightonke:boommenu), which is not served.
package com.nightonke.boommenu.Piece;

/**
 * How many entries a boom menu is laid out for.
 */
public enum PiecePlaceEnum {
    /**
     * Only the HAM values of the real enum are present.
     */
    HAM_1(1), HAM_2(2), HAM_3(3), HAM_4(4), HAM_5(5), HAM_6(6);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
