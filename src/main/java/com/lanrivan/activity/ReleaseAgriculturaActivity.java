package com.lanrivan.activity;

/**
 * Edits a 农资 (type 3) listing {id}: the same form as ReleaseSpotActivity, which CellFrg already
 * opens to edit listings of types other than 2.
 */
public class ReleaseAgriculturaActivity extends ReleaseSpotActivity {
}
