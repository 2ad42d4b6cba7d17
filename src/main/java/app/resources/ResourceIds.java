/*
 * Holds compile-time data for attribute lookups: int id arrays, each listing attribute ids in
 * strictly ascending order, and int index constants that each give a zero-based position inside
 * one of those arrays. A reader pairs an array with an index from this class, so an index only has
 * meaning against the array it is used with. No methods exist and every member is public, static
 * and final, so the class carries no behaviour and no call order. The same index value recurs many
 * times because the same position number exists in many arrays.
 */
package app.resources;

/** Styleable attribute indices and the attribute id arrays they index into. */
public abstract class ResourceIds {
  /**
   * Each INDEX constant is a compile-time constant, so the Java compiler copies its value into
   * every class that reads it; changing a value here without recompiling those readers leaves them
   * using the old number. An index must stay below its array's length: INDEX_001 is 22, which fits
   * ATTR_IDS_04 (28 entries) or ATTR_IDS_15 (33), but reading ATTR_IDS_07 (5 entries) at 22 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int INDEX_001 = 22;
  public static final int INDEX_002 = 14;
  /**
   * INDEX_003 and INDEX_008 both hold 6 but are not interchangeable duplicates: slot 6 of
   * ATTR_IDS_04 is 2130968671 while slot 6 of ATTR_IDS_10 is 16843237, so each constant must be
   * checked against the array its reader pairs it with.
   */
  public static final int INDEX_003 = 6;
  public static final int INDEX_004 = 18;
  public static final int INDEX_005 = 2;
  public static final int INDEX_006 = 10;
  public static final int INDEX_007 = 4;
  public static final int INDEX_008 = 6;
  public static final int INDEX_009 = 12;
  /**
   * Values of 42 and above, such as this 66, fit only ATTR_IDS_69, the one array with more than 42
   * entries; it holds 75, so its range is 0 to 74, and slot 66 there is 2130969902.
   */
  public static final int INDEX_010 = 66;
  public static final int INDEX_011 = 23;
  public static final int INDEX_012 = 15;
  public static final int INDEX_013 = 19;
  public static final int INDEX_014 = 3;
  public static final int INDEX_015 = 11;
  public static final int INDEX_016 = 5;
  public static final int INDEX_017 = 7;
  public static final int INDEX_018 = 13;
  /**
   * The values 66 through 74 are held by INDEX_010, INDEX_019, INDEX_028, INDEX_037, INDEX_045,
   * INDEX_053, INDEX_061, INDEX_069 and INDEX_075, rising by one each time and together reaching
   * the tail of ATTR_IDS_69; slot 67 there is 2130969903.
   */
  public static final int INDEX_019 = 67;
  public static final int INDEX_020 = 24;
  public static final int INDEX_021 = 16;
  /**
   * Zero is in range for every array here because none is empty, and it is the only index accepted
   * by the one-entry arrays ATTR_IDS_21, 52, 54, 55, 64, 65 and 68.
   */
  public static final int INDEX_022 = 0;
  public static final int INDEX_023 = 21;
  public static final int INDEX_024 = 4;
  public static final int INDEX_025 = 6;
  public static final int INDEX_026 = 8;
  public static final int INDEX_027 = 14;
  public static final int INDEX_028 = 68;
  public static final int INDEX_029 = 25;
  public static final int INDEX_030 = 17;
  /**
   * Index 1 needs at least two entries; the two-entry arrays ATTR_IDS_13, 16, 19, 23, 38, 40, 41,
   * 42 and 53 accept only 0 and 1, and every single-entry array rejects it.
   */
  public static final int INDEX_031 = 1;
  public static final int INDEX_032 = 22;
  public static final int INDEX_033 = 6;
  public static final int INDEX_034 = 0;
  public static final int INDEX_035 = 9;
  public static final int INDEX_036 = 15;
  public static final int INDEX_037 = 69;
  public static final int INDEX_038 = 26;
  public static final int INDEX_039 = 18;
  public static final int INDEX_040 = 23;
  public static final int INDEX_041 = 7;
  public static final int INDEX_042 = 1;
  public static final int INDEX_043 = 0;
  public static final int INDEX_044 = 16;
  public static final int INDEX_045 = 70;
  public static final int INDEX_046 = 27;
  public static final int INDEX_047 = 19;
  public static final int INDEX_048 = 8;
  /**
   * INDEX_049 and INDEX_050 sit side by side with the same value 2; nothing in this class ties
   * either one to a particular array, so each must be checked separately against the array its
   * reader uses.
   */
  public static final int INDEX_049 = 2;
  public static final int INDEX_050 = 2;
  public static final int INDEX_051 = 0;
  public static final int INDEX_052 = 17;
  public static final int INDEX_053 = 71;
  public static final int INDEX_054 = 20;
  public static final int INDEX_055 = 0;
  /**
   * INDEX_055 and INDEX_056 both select the first slot; after an id is inserted in sorted order at
   * the front of an array, every index for that array moves up by one, zero included.
   */
  public static final int INDEX_056 = 0;
  public static final int INDEX_057 = 9;
  public static final int INDEX_058 = 3;
  public static final int INDEX_059 = 3;
  public static final int INDEX_060 = 18;
  public static final int INDEX_061 = 72;
  public static final int INDEX_062 = 21;
  public static final int INDEX_063 = 1;
  public static final int INDEX_064 = 10;
  public static final int INDEX_065 = 4;
  public static final int INDEX_066 = 4;
  public static final int INDEX_067 = 0;
  public static final int INDEX_068 = 19;
  public static final int INDEX_069 = 73;
  public static final int INDEX_070 = 22;
  public static final int INDEX_071 = 2;
  public static final int INDEX_072 = 5;
  public static final int INDEX_073 = 5;
  public static final int INDEX_074 = 20;
  public static final int INDEX_075 = 74;
  public static final int INDEX_076 = 0;
  public static final int INDEX_077 = 23;
  public static final int INDEX_078 = 0;
  public static final int INDEX_079 = 3;
  public static final int INDEX_080 = 6;
  public static final int INDEX_081 = 6;
  public static final int INDEX_082 = 21;
  public static final int INDEX_083 = 2;
  public static final int INDEX_084 = 24;
  public static final int INDEX_085 = 1;
  public static final int INDEX_086 = 4;
  public static final int INDEX_087 = 0;
  public static final int INDEX_088 = 7;
  public static final int INDEX_089 = 7;
  public static final int INDEX_090 = 0;
  public static final int INDEX_091 = 22;
  public static final int INDEX_092 = 0;
  public static final int INDEX_093 = 25;
  public static final int INDEX_094 = 5;
  public static final int INDEX_095 = 1;
  public static final int INDEX_096 = 8;
  public static final int INDEX_097 = 8;
  public static final int INDEX_098 = 1;
  public static final int INDEX_099 = 23;
  public static final int INDEX_100 = 1;
  public static final int INDEX_101 = 0;
  public static final int INDEX_102 = 26;
  public static final int INDEX_103 = 0;
  public static final int INDEX_104 = 2;
  public static final int INDEX_105 = 9;
  public static final int INDEX_106 = 9;
  public static final int INDEX_107 = 2;
  public static final int INDEX_108 = 24;
  public static final int INDEX_109 = 2;
  public static final int INDEX_110 = 1;
  public static final int INDEX_111 = 27;
  public static final int INDEX_112 = 1;
  public static final int INDEX_113 = 0;
  public static final int INDEX_114 = 3;
  public static final int INDEX_115 = 10;
  public static final int INDEX_116 = 10;
  public static final int INDEX_117 = 3;
  public static final int INDEX_118 = 25;
  public static final int INDEX_119 = 2;
  /**
   * At 28 this index already falls outside ATTR_IDS_04, whose 28 entries end at slot 27; the
   * arrays long enough for it are ATTR_IDS_10 (42), 15 (33), 51 (38), 57 (29), 61 (41) and 69
   * (75).
   */
  public static final int INDEX_120 = 28;
  public static final int INDEX_121 = 2;
  public static final int INDEX_122 = 2;
  public static final int INDEX_123 = 11;
  public static final int INDEX_124 = 11;
  public static final int INDEX_125 = 4;
  public static final int INDEX_126 = 26;
  public static final int INDEX_127 = 0;
  public static final int INDEX_128 = 3;
  /**
   * Value 29 drops ATTR_IDS_57 as well, since its 29 entries end at slot 28, leaving ATTR_IDS_10,
   * 15, 51, 61 and 69 as arrays it can read.
   */
  public static final int INDEX_129 = 29;
  public static final int INDEX_130 = 4;
  public static final int INDEX_131 = 0;
  public static final int INDEX_132 = 12;
  public static final int INDEX_133 = 12;
  public static final int INDEX_134 = 5;
  public static final int INDEX_135 = 27;
  public static final int INDEX_136 = 1;
  public static final int INDEX_137 = 4;
  public static final int INDEX_138 = 30;
  public static final int INDEX_139 = 7;
  public static final int INDEX_140 = 1;
  public static final int INDEX_141 = 13;
  public static final int INDEX_142 = 13;
  public static final int INDEX_143 = 6;
  public static final int INDEX_144 = 28;
  public static final int INDEX_145 = 2;
  public static final int INDEX_146 = 5;
  public static final int INDEX_147 = 31;
  public static final int INDEX_148 = 14;
  public static final int INDEX_149 = 14;
  public static final int INDEX_150 = 7;
  public static final int INDEX_151 = 29;
  public static final int INDEX_152 = 3;
  public static final int INDEX_153 = 6;
  public static final int INDEX_154 = 32;
  public static final int INDEX_155 = 1;
  public static final int INDEX_156 = 0;
  public static final int INDEX_157 = 15;
  public static final int INDEX_158 = 15;
  public static final int INDEX_159 = 8;
  public static final int INDEX_160 = 30;
  public static final int INDEX_161 = 4;
  public static final int INDEX_162 = 7;
  /**
   * At 33 the index passes the end of ATTR_IDS_15 (33 entries, last slot 32), so only ATTR_IDS_10,
   * 51, 61 and 69 remain in range.
   */
  public static final int INDEX_163 = 33;
  public static final int INDEX_164 = 0;
  public static final int INDEX_165 = 2;
  public static final int INDEX_166 = 1;
  public static final int INDEX_167 = 16;
  public static final int INDEX_168 = 16;
  public static final int INDEX_169 = 9;
  public static final int INDEX_170 = 31;
  public static final int INDEX_171 = 5;
  public static final int INDEX_172 = 8;
  public static final int INDEX_173 = 34;
  public static final int INDEX_174 = 1;
  public static final int INDEX_175 = 3;
  public static final int INDEX_176 = 17;
  public static final int INDEX_177 = 17;
  public static final int INDEX_178 = 10;
  public static final int INDEX_179 = 32;
  public static final int INDEX_180 = 6;
  public static final int INDEX_181 = 9;
  public static final int INDEX_182 = 35;
  public static final int INDEX_183 = 2;
  public static final int INDEX_184 = 4;
  public static final int INDEX_185 = 0;
  public static final int INDEX_186 = 18;
  public static final int INDEX_187 = 18;
  public static final int INDEX_188 = 11;
  public static final int INDEX_189 = 33;
  public static final int INDEX_190 = 7;
  public static final int INDEX_191 = 10;
  public static final int INDEX_192 = 36;
  public static final int INDEX_193 = 3;
  public static final int INDEX_194 = 5;
  public static final int INDEX_195 = 1;
  public static final int INDEX_196 = 19;
  public static final int INDEX_197 = 19;
  public static final int INDEX_198 = 12;
  public static final int INDEX_199 = 34;
  public static final int INDEX_200 = 8;
  public static final int INDEX_201 = 11;
  /**
   * Slot 37 is the final position of ATTR_IDS_51, whose 38 entries end there with 2130970123.
   */
  public static final int INDEX_202 = 37;
  public static final int INDEX_203 = 4;
  public static final int INDEX_204 = 7;
  public static final int INDEX_205 = 20;
  public static final int INDEX_206 = 20;
  public static final int INDEX_207 = 13;
  public static final int INDEX_208 = 35;
  public static final int INDEX_209 = 12;
  /**
   * From 39 up, ATTR_IDS_51 is out of range too; 39 and 40 still fit ATTR_IDS_61, whose 41 entries
   * end at slot 40, and ATTR_IDS_10.
   */
  public static final int INDEX_210 = 39;
  public static final int INDEX_211 = 8;
  public static final int INDEX_212 = 21;
  public static final int INDEX_213 = 21;
  public static final int INDEX_214 = 14;
  public static final int INDEX_215 = 36;
  public static final int INDEX_216 = 13;
  public static final int INDEX_217 = 40;
  public static final int INDEX_218 = 9;
  public static final int INDEX_219 = 0;
  public static final int INDEX_220 = 22;
  public static final int INDEX_221 = 22;
  public static final int INDEX_222 = 15;
  public static final int INDEX_223 = 37;
  public static final int INDEX_224 = 14;
  /**
   * Slot 41 fits ATTR_IDS_10, which has 42 entries and holds 2130970063 in that last position;
   * besides ATTR_IDS_69 it is the only array this long.
   */
  public static final int INDEX_225 = 41;
  public static final int INDEX_226 = 0;
  public static final int INDEX_227 = 10;
  public static final int INDEX_228 = 1;
  public static final int INDEX_229 = 23;
  public static final int INDEX_230 = 23;
  public static final int INDEX_231 = 16;
  public static final int INDEX_232 = 38;
  public static final int INDEX_233 = 15;
  public static final int INDEX_234 = 1;
  public static final int INDEX_235 = 2;
  public static final int INDEX_236 = 24;
  public static final int INDEX_237 = 17;
  public static final int INDEX_238 = 39;
  public static final int INDEX_239 = 16;
  public static final int INDEX_240 = 0;
  public static final int INDEX_241 = 2;
  public static final int INDEX_242 = 0;
  public static final int INDEX_243 = 3;
  public static final int INDEX_244 = 25;
  public static final int INDEX_245 = 18;
  public static final int INDEX_246 = 40;
  public static final int INDEX_247 = 17;
  public static final int INDEX_248 = 1;
  public static final int INDEX_249 = 3;
  public static final int INDEX_250 = 1;
  public static final int INDEX_251 = 4;
  public static final int INDEX_252 = 26;
  public static final int INDEX_253 = 19;
  public static final int INDEX_254 = 41;
  public static final int INDEX_255 = 0;
  public static final int INDEX_256 = 18;
  public static final int INDEX_257 = 2;
  public static final int INDEX_258 = 4;
  public static final int INDEX_259 = 2;
  public static final int INDEX_260 = 0;
  public static final int INDEX_261 = 27;
  public static final int INDEX_262 = 20;
  /**
   * Value 42 is past the end of every array except ATTR_IDS_69, so this index and every larger one
   * here can be read only from that array; slot 42 there is 2130969139.
   */
  public static final int INDEX_263 = 42;
  public static final int INDEX_264 = 1;
  public static final int INDEX_265 = 19;
  public static final int INDEX_266 = 3;
  public static final int INDEX_267 = 5;
  public static final int INDEX_268 = 3;
  public static final int INDEX_269 = 0;
  public static final int INDEX_270 = 28;
  public static final int INDEX_271 = 21;
  public static final int INDEX_272 = 43;
  public static final int INDEX_273 = 2;
  public static final int INDEX_274 = 20;
  public static final int INDEX_275 = 4;
  public static final int INDEX_276 = 6;
  public static final int INDEX_277 = 4;
  public static final int INDEX_278 = 1;
  public static final int INDEX_279 = 29;
  public static final int INDEX_280 = 22;
  public static final int INDEX_281 = 44;
  public static final int INDEX_282 = 3;
  public static final int INDEX_283 = 21;
  public static final int INDEX_284 = 5;
  public static final int INDEX_285 = 5;
  public static final int INDEX_286 = 2;
  public static final int INDEX_287 = 30;
  public static final int INDEX_288 = 23;
  public static final int INDEX_289 = 45;
  public static final int INDEX_290 = 4;
  public static final int INDEX_291 = 22;
  public static final int INDEX_292 = 6;
  public static final int INDEX_293 = 0;
  /**
   * Repeated small values like these zeros and sixes are expected; a search for an index by its
   * number finds many unrelated constants, so a change to one array's layout must be traced
   * through its readers rather than by matching values.
   */
  public static final int INDEX_294 = 6;
  public static final int INDEX_295 = 0;
  public static final int INDEX_296 = 31;
  public static final int INDEX_297 = 24;
  public static final int INDEX_298 = 46;
  public static final int INDEX_299 = 5;
  public static final int INDEX_300 = 24;
  public static final int INDEX_301 = 1;
  public static final int INDEX_302 = 7;
  public static final int INDEX_303 = 32;
  public static final int INDEX_304 = 25;
  public static final int INDEX_305 = 47;
  public static final int INDEX_306 = 6;
  public static final int INDEX_307 = 2;
  public static final int INDEX_308 = 8;
  public static final int INDEX_309 = 0;
  public static final int INDEX_310 = 33;
  public static final int INDEX_311 = 26;
  public static final int INDEX_312 = 48;
  public static final int INDEX_313 = 7;
  public static final int INDEX_314 = 0;
  public static final int INDEX_315 = 0;
  public static final int INDEX_316 = 3;
  public static final int INDEX_317 = 9;
  public static final int INDEX_318 = 1;
  public static final int INDEX_319 = 34;
  public static final int INDEX_320 = 49;
  public static final int INDEX_321 = 8;
  public static final int INDEX_322 = 1;
  public static final int INDEX_323 = 4;
  public static final int INDEX_324 = 2;
  public static final int INDEX_325 = 0;
  public static final int INDEX_326 = 35;
  public static final int INDEX_327 = 0;
  public static final int INDEX_328 = 50;
  public static final int INDEX_329 = 9;
  public static final int INDEX_330 = 0;
  public static final int INDEX_331 = 5;
  public static final int INDEX_332 = 0;
  public static final int INDEX_333 = 3;
  public static final int INDEX_334 = 1;
  public static final int INDEX_335 = 36;
  public static final int INDEX_336 = 51;
  public static final int INDEX_337 = 10;
  public static final int INDEX_338 = 1;
  public static final int INDEX_339 = 0;
  public static final int INDEX_340 = 6;
  public static final int INDEX_341 = 1;
  public static final int INDEX_342 = 4;
  public static final int INDEX_343 = 2;
  public static final int INDEX_344 = 37;
  public static final int INDEX_345 = 0;
  public static final int INDEX_346 = 52;
  public static final int INDEX_347 = 11;
  public static final int INDEX_348 = 3;
  public static final int INDEX_349 = 1;
  /**
   * Value 53 is only in range for ATTR_IDS_69, where slot 53 holds 2130969718.
   */
  public static final int INDEX_350 = 7;
  public static final int INDEX_351 = 2;
  public static final int INDEX_352 = 3;
  public static final int INDEX_353 = 38;
  public static final int INDEX_354 = 1;
  public static final int INDEX_355 = 53;
  public static final int INDEX_356 = 12;
  public static final int INDEX_357 = 4;
  public static final int INDEX_358 = 2;
  public static final int INDEX_359 = 8;
  public static final int INDEX_360 = 3;
  public static final int INDEX_361 = 0;
  public static final int INDEX_362 = 4;
  public static final int INDEX_363 = 39;
  public static final int INDEX_364 = 2;
  public static final int INDEX_365 = 54;
  public static final int INDEX_366 = 13;
  public static final int INDEX_367 = 5;
  public static final int INDEX_368 = 9;
  public static final int INDEX_369 = 4;
  public static final int INDEX_370 = 1;
  public static final int INDEX_371 = 5;
  public static final int INDEX_372 = 40;
  public static final int INDEX_373 = 3;
  public static final int INDEX_374 = 55;
  public static final int INDEX_375 = 14;
  public static final int INDEX_376 = 6;
  public static final int INDEX_377 = 10;
  public static final int INDEX_378 = 5;
  public static final int INDEX_379 = 2;
  public static final int INDEX_380 = 6;
  public static final int INDEX_381 = 4;
  public static final int INDEX_382 = 56;
  public static final int INDEX_383 = 15;
  public static final int INDEX_384 = 7;
  public static final int INDEX_385 = 11;
  public static final int INDEX_386 = 6;
  public static final int INDEX_387 = 3;
  public static final int INDEX_388 = 7;
  public static final int INDEX_389 = 5;
  public static final int INDEX_390 = 57;
  public static final int INDEX_391 = 16;
  public static final int INDEX_392 = 8;
  public static final int INDEX_393 = 12;
  /**
   * Like every index of 42 or more, 58 relies on ATTR_IDS_69 keeping at least 59 entries; removing
   * ids from that array would push such indices out of range.
   */
  public static final int INDEX_394 = 7;
  public static final int INDEX_395 = 4;
  public static final int INDEX_396 = 8;
  public static final int INDEX_397 = 0;
  public static final int INDEX_398 = 6;
  public static final int INDEX_399 = 58;
  public static final int INDEX_400 = 17;
  public static final int INDEX_401 = 9;
  public static final int INDEX_402 = 0;
  public static final int INDEX_403 = 13;
  public static final int INDEX_404 = 11;
  public static final int INDEX_405 = 5;
  public static final int INDEX_406 = 9;
  public static final int INDEX_407 = 1;
  public static final int INDEX_408 = 7;
  public static final int INDEX_409 = 59;
  public static final int INDEX_410 = 18;
  public static final int INDEX_411 = 10;
  public static final int INDEX_412 = 2;
  public static final int INDEX_413 = 14;
  public static final int INDEX_414 = 12;
  public static final int INDEX_415 = 6;
  public static final int INDEX_416 = 2;
  public static final int INDEX_417 = 8;
  public static final int INDEX_418 = 60;
  public static final int INDEX_419 = 19;
  public static final int INDEX_420 = 11;
  public static final int INDEX_421 = 3;
  public static final int INDEX_422 = 15;
  public static final int INDEX_423 = 7;
  public static final int INDEX_424 = 3;
  public static final int INDEX_425 = 9;
  public static final int INDEX_426 = 61;
  public static final int INDEX_427 = 20;
  public static final int INDEX_428 = 12;
  public static final int INDEX_429 = 4;
  public static final int INDEX_430 = 16;
  /**
   * At 62 this index reads ATTR_IDS_69 at slot 62, which holds 2130969776.
   */
  public static final int INDEX_431 = 0;
  public static final int INDEX_432 = 8;
  public static final int INDEX_433 = 2;
  public static final int INDEX_434 = 4;
  public static final int INDEX_435 = 10;
  public static final int INDEX_436 = 62;
  public static final int INDEX_437 = 21;
  public static final int INDEX_438 = 13;
  public static final int INDEX_439 = 5;
  public static final int INDEX_440 = 17;
  public static final int INDEX_441 = 1;
  public static final int INDEX_442 = 9;
  public static final int INDEX_443 = 3;
  public static final int INDEX_444 = 5;
  public static final int INDEX_445 = 11;
  /**
   * The last index, 65, is above 41 and so again fits only ATTR_IDS_69, where slot 65 holds
   * 2130969901.
   */
  public static final int INDEX_446 = 65;
  /**
   * Every ATTR_IDS array in this class keeps its ids in strictly ascending order. A new id
   * therefore goes at its sorted position, which shifts every later slot up by one, and each INDEX
   * constant pointing at a shifted slot must be raised to match. ATTR_IDS_01 has 9 entries, so its
   * valid indices run from 0 to 8.
   */
  public static final int[] ATTR_IDS_01 = {
    16842964, 16843919, 16844096, 2130969098, 2130969133, 2130969463, 2130969464, 2130969465,
    2130969920
  };
  /**
   * Four entries, so indices 0 to 3; an index of 4 or more, such as INDEX_001's 22, would be out
   * of range here.
   */
  public static final int[] ATTR_IDS_02 = {
    2130969911, 2130969912, 2130969916, 2130969917
  };
  /**
   * Three entries, so only 0, 1 and 2 are valid; slot 2 is 2130969461.
   */
  public static final int[] ATTR_IDS_03 = {
    2130969459, 2130969460, 2130969461
  };
  /**
   * 28 entries, indices 0 to 27; the last slot holds 2130970170, and ascending order puts
   * 2130968645 at slot 0.
   */
  public static final int[] ATTR_IDS_04 = {
    2130968645, 2130968657, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672,
    2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681,
    2130968682, 2130968683, 2130968684, 2130969299, 2130969300, 2130969386, 2130969579, 2130969583,
    2130969689, 2130969691, 2130970169, 2130970170
  };
  /**
   * 16 entries; the smaller id 16843065 sorts ahead of the 2130969284 run, so it is slot 0 and the
   * 2130969xxx ids start at slot 1.
   */
  public static final int[] ATTR_IDS_05 = {
    16843065, 2130969284, 2130969324, 2130969327, 2130969332, 2130969614, 2130969857, 2130969859,
    2130970128, 2130970131, 2130970148, 2130970179, 2130970185, 2130970187, 2130970188, 2130970189
  };
  /**
   * 17 entries, indices 0 to 16; 2130968665 sits at slot 1 here.
   */
  public static final int[] ATTR_IDS_06 = {
    2130968619, 2130968665, 2130969098, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
    2130969172, 2130969173, 2130969288, 2130969608, 2130969680, 2130969705, 2130969707, 2130969708,
    2130969802
  };
  /**
   * Five entries; an index above 4 is out of range, so this array accepts none of the larger
   * values used elsewhere.
   */
  public static final int[] ATTR_IDS_07 = {
    16843072, 2130968955, 2130969348, 2130969832, 2130969843
  };
  /**
   * 25 entries; three smaller ids sort first, which puts 2130968665 at slot 3 rather than slot 0.
   */
  public static final int[] ATTR_IDS_08 = {
    16843039, 16843040, 16843840, 2130968665, 2130968691, 2130968692, 2130968693, 2130968694,
    2130968695, 2130968696, 2130968698, 2130968699, 2130968700, 2130968701, 2130969260, 2130969517,
    2130969518, 2130969519, 2130969705, 2130969707, 2130969708, 2130969712, 2130969832, 2130969843,
    2130969856
  };
  /**
   * 11 entries in one unbroken sequence from 2130968751 to 2130968761, so slot n holds 2130968751
   * plus n here; other arrays have gaps and do not follow this.
   */
  public static final int[] ATTR_IDS_09 = {
    2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758,
    2130968759, 2130968760, 2130968761
  };
  /**
   * 42 entries, indices 0 to 41; it is the second-longest array, so the index values 39, 40 and 41
   * are in range here but fail on every array except ATTR_IDS_61 for 39 and 40 and ATTR_IDS_69.
   */
  public static final int[] ATTR_IDS_10 = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968822, 2130968823,
    2130968827, 2130968828, 2130968831, 2130968832, 2130968833, 2130968835, 2130968836, 2130968837,
    2130968838, 2130968839, 2130968840, 2130968841, 2130968846, 2130968847, 2130968848, 2130968850,
    2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130969117,
    2130969285, 2130969303, 2130969309, 2130969805, 2130969832, 2130969843, 2130969862, 2130970048,
    2130970063
  };
  /**
   * Seven entries, indices 0 to 6; slot 4 holds 2130969829.
   */
  public static final int[] ATTR_IDS_11 = {
    2130968821, 2130968842, 2130968843, 2130968844, 2130969829, 2130969875, 2130969877
  };
  public static final int[] ATTR_IDS_12 = {
    2130969323, 2130969326, 2130969328, 2130969330, 2130969331
  };
  /**
   * Two entries, so indices 0 and 1 only.
   */
  public static final int[] ATTR_IDS_13 = {
    2130968862, 2130968865
  };
  /**
   * Three entries; 2130969551 at slot 1 is also the sole entry of ATTR_IDS_52, where it sits at
   * slot 0, so the position of an id differs between arrays.
   */
  public static final int[] ATTR_IDS_14 = {
    2130968863, 2130969551, 2130969830
  };
  /**
   * 33 entries, indices 0 to 32; an index of 33 or more falls outside this array.
   */
  public static final int[] ATTR_IDS_15 = {
    2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968996, 2130969144,
    2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
    2130969153, 2130969154, 2130969166, 2130969254, 2130969582, 2130969813, 2130969815, 2130969921,
    2130969932, 2130969934, 2130970098, 2130970100, 2130970101, 2130970108, 2130970109, 2130970112,
    2130970115
  };
  /**
   * Two entries, indices 0 and 1.
   */
  public static final int[] ATTR_IDS_16 = {
    2130969397, 2130969398
  };
  /**
   * The same id can sit at different slots in different arrays: 2130968665 is slot 0 here, slot 1
   * of ATTR_IDS_06 and slot 3 of ATTR_IDS_08, so an index cannot be reused across arrays just
   * because the id matches.
   */
  public static final int[] ATTR_IDS_17 = {
    2130968665, 2130969705, 2130969712
  };
  /**
   * Seven entries; 2130969098 is at slot 1 here but at slot 2 of ATTR_IDS_01.
   */
  public static final int[] ATTR_IDS_18 = {
    2130968877, 2130969098, 2130969156, 2130969157, 2130969285, 2130969862, 2130969867
  };
  /**
   * Two entries; slot 1 holds 2130968690.
   */
  public static final int[] ATTR_IDS_19 = {
    2130968689, 2130968690
  };
  /**
   * 24 entries, indices 0 to 23; the single id 16842766 below the 2130968xxx range sorts to slot
   * 0.
   */
  public static final int[] ATTR_IDS_20 = {
    16842766, 2130968665, 2130968666, 2130968705, 2130969098, 2130969117, 2130969174, 2130969175,
    2130969181, 2130969182, 2130969183, 2130969185, 2130969189, 2130969190, 2130969191, 2130969285,
    2130969301, 2130969581, 2130969778, 2130969805, 2130969832, 2130969843, 2130969862, 2130970164
  };
  /**
   * Repeats only the first id of ATTR_IDS_19 and is a separate array, so index 1 works on
   * ATTR_IDS_19 but is out of range here.
   */
  public static final int[] ATTR_IDS_21 = {
    2130968689
  };
  /**
   * Five entries; the run 2130969515, 17, 18, 19 appears here at slots 1 to 4 and in ATTR_IDS_25
   * at slots 0 to 3.
   */
  public static final int[] ATTR_IDS_22 = {
    2130968665, 2130969515, 2130969517, 2130969518, 2130969519
  };
  public static final int[] ATTR_IDS_23 = {
    2130969296, 2130969468
  };
  /**
   * Three entries, indices 0 to 2.
   */
  public static final int[] ATTR_IDS_24 = {
    16843017, 16843264, 2130969256
  };
  /**
   * Nine entries, indices 0 to 8.
   */
  public static final int[] ATTR_IDS_25 = {
    2130969515, 2130969517, 2130969518, 2130969519, 2130969705, 2130969707, 2130969708, 2130969710,
    2130969712
  };
  /**
   * Five entries; 2130970147 at slot 4 is also the last id of ATTR_IDS_61.
   */
  public static final int[] ATTR_IDS_26 = {
    2130969322, 2130969329, 2130970144, 2130970146, 2130970147
  };
  /**
   * Five entries, indices 0 to 4.
   */
  public static final int[] ATTR_IDS_27 = {
    2130968963, 2130968964, 2130968979, 2130969327, 2130969331
  };
  /**
   * Five entries; 2130968665 is the last id here, at slot 4.
   */
  public static final int[] ATTR_IDS_28 = {
    2130968658, 2130968659, 2130968660, 2130968661, 2130968665
  };
  /**
   * Six consecutive ids, so slot n holds 2130969520 plus n.
   */
  public static final int[] ATTR_IDS_29 = {
    2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525
  };
  /**
   * Seven entries; the two smaller ids take slots 0 and 1.
   */
  public static final int[] ATTR_IDS_30 = {
    16843296, 16843916, 2130969088, 2130969870, 2130969871, 2130969872, 2130969873
  };
  /**
   * 24 entries, indices 0 to 23.
   */
  public static final int[] ATTR_IDS_31 = {
    16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666,
    2130969006, 2130969098, 2130969302, 2130969304, 2130969306, 2130969307, 2130969310, 2130969311,
    2130969699, 2130969805, 2130969832, 2130969843, 2130969923, 2130969924, 2130970114
  };
  /**
   * Six entries; it shares its first two ids with ATTR_IDS_33 and both place them at slots 0 and
   * 1.
   */
  public static final int[] ATTR_IDS_32 = {
    16842766, 16843027, 2130968738, 2130969335, 2130969832, 2130969843
  };
  /**
   * Eight entries; 2130968820 at slot 2 is not in ATTR_IDS_32, so from slot 2 on the two arrays
   * differ.
   */
  public static final int[] ATTR_IDS_33 = {
    16842766, 16843027, 2130968820, 2130969335, 2130969829, 2130969832, 2130969843, 2130969877
  };
  /**
   * 11 entries, indices 0 to 10.
   */
  public static final int[] ATTR_IDS_34 = {
    16843277, 2130968665, 2130969036, 2130969037, 2130969038, 2130969039, 2130969687, 2130969789,
    2130970202, 2130970203, 2130970204
  };
  /**
   * Ten entries; the four 16843191 to 16843194 ids fill slots 0 to 3.
   */
  public static final int[] ATTR_IDS_35 = {
    16843191, 16843192, 16843193, 16843194, 2130969345, 2130969359, 2130969360, 2130969367,
    2130969368, 2130969373
  };
  /**
   * 13 entries, indices 0 to 12.
   */
  public static final int[] ATTR_IDS_36 = {
    16843237, 2130968746, 2130968822, 2130968824, 2130968825, 2130968826, 2130968827, 2130969805,
    2130969832, 2130969843, 2130969913, 2130969923, 2130969924
  };
  /**
   * 11 entries; the last id 2130970166 is also the whole of ATTR_IDS_65 and the second entry of
   * ATTR_IDS_40.
   */
  public static final int[] ATTR_IDS_37 = {
    16843015, 2130968730, 2130968732, 2130968734, 2130968735, 2130968741, 2130968812, 2130968829,
    2130969121, 2130969128, 2130970166
  };
  /**
   * Two entries, indices 0 and 1.
   */
  public static final int[] ATTR_IDS_38 = {
    2130969914, 2130969915
  };
  /**
   * Five entries, indices 0 to 4.
   */
  public static final int[] ATTR_IDS_39 = {
    2130969063, 2130969065, 2130969066, 2130969068, 2130969388
  };
  /**
   * Two entries; 2130970166 is at slot 1 here and slot 0 of ATTR_IDS_65.
   */
  public static final int[] ATTR_IDS_40 = {
    2130968741, 2130970166
  };
  /**
   * Holds only the pair 2130969832 and 2130969843, which also sit side by side in ATTR_IDS_08, 10
   * and 69; here they are slots 0 and 1, while in ATTR_IDS_69 they are slots 63 and 64.
   */
  public static final int[] ATTR_IDS_41 = {
    2130969832, 2130969843
  };
  /**
   * Two entries, indices 0 and 1.
   */
  public static final int[] ATTR_IDS_42 = {
    2130969033, 2130969922
  };
  /**
   * Seven entries, indices 0 to 6.
   */
  public static final int[] ATTR_IDS_43 = {
    2130970073, 2130970074, 2130970075, 2130970076, 2130970133, 2130970134, 2130970135
  };
  /**
   * Five entries; the three smaller ids fill slots 0 to 2.
   */
  public static final int[] ATTR_IDS_44 = {
    16843958, 16844144, 16844159, 2130969252, 2130969467
  };
  /**
   * Three entries; 16844159 and 2130969467 also end ATTR_IDS_44, but at slots 2 and 4 there and
   * slots 1 and 2 here.
   */
  public static final int[] ATTR_IDS_45 = {
    16842804, 16844159, 2130969467
  };
  /**
   * Three entries, indices 0 to 2.
   */
  public static final int[] ATTR_IDS_46 = {
    2130968665, 2130968864, 2130969377
  };
  /**
   * Five entries, indices 0 to 4.
   */
  public static final int[] ATTR_IDS_47 = {
    2130969488, 2130969490, 2130969680, 2130969933, 2130970099
  };
  /**
   * 12 entries, indices 0 to 11.
   */
  public static final int[] ATTR_IDS_48 = {
    16843093, 16843097, 16843173, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
    2130969141, 2130969155, 2130969516, 2130969832
  };
  /**
   * 24 entries, indices 0 to 23.
   */
  public static final int[] ATTR_IDS_49 = {
    2130968615, 2130968665, 2130969098, 2130969297, 2130969298, 2130969305, 2130969343, 2130969344,
    2130969346, 2130969349, 2130969351, 2130969352, 2130969356, 2130969357, 2130969358, 2130969370,
    2130969371, 2130969372, 2130969373, 2130969381, 2130969382, 2130969385, 2130969605, 2130969607
  };
  /**
   * 18 entries, indices 0 to 17.
   */
  public static final int[] ATTR_IDS_50 = {
    2130968876, 2130968988, 2130969133, 2130969140, 2130969142, 2130969143, 2130969277, 2130969278,
    2130969354, 2130969366, 2130969609, 2130969705, 2130969710, 2130969712, 2130969816, 2130969832,
    2130969843, 2130969930
  };
  /**
   * 38 entries, indices 0 to 37; index values 38 and above are out of range here.
   */
  public static final int[] ATTR_IDS_51 = {
    16842931, 16842964, 16842973, 16843039, 2130968708, 2130969065, 2130969066, 2130969086,
    2130969098, 2130969114, 2130969277, 2130969344, 2130969347, 2130969350, 2130969351, 2130969352,
    2130969353, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
    2130969365, 2130969369, 2130969371, 2130969373, 2130969374, 2130969607, 2130969832, 2130969843,
    2130969908, 2130969926, 2130969927, 2130969928, 2130969929, 2130970123
  };
  /**
   * One entry, so 0 is its only valid index.
   */
  public static final int[] ATTR_IDS_52 = {
    2130969551
  };
  /**
   * Two entries, indices 0 and 1.
   */
  public static final int[] ATTR_IDS_53 = {
    2130969615, 2130970168
  };
  /**
   * One entry; any nonzero index is out of range.
   */
  public static final int[] ATTR_IDS_54 = {
    2130969336
  };
  /**
   * One entry; any nonzero index is out of range.
   */
  public static final int[] ATTR_IDS_55 = {
    2130968697
  };
  /**
   * 17 entries, indices 0 to 16.
   */
  public static final int[] ATTR_IDS_56 = {
    16842804, 16843039, 16843087, 16843088, 2130968665, 2130969041, 2130969044, 2130969098,
    2130969255, 2130969286, 2130969463, 2130969464, 2130969680, 2130969923, 2130969924, 2130970045,
    2130970097
  };
  /**
   * 29 entries, indices 0 to 28; seven smaller ids take slots 0 to 6.
   */
  public static final int[] ATTR_IDS_57 = {
    16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968634, 2130968635,
    2130968648, 2130968655, 2130968665, 2130968866, 2130968954, 2130969043, 2130969261, 2130969277,
    2130969286, 2130969312, 2130969390, 2130969785, 2130969786, 2130969817, 2130969818, 2130969819,
    2130969931, 2130969941, 2130970165, 2130970177
  };
  /**
   * Ten entries; 2130969006 is absent from the run, so slot 5 holds 2130969007.
   */
  public static final int[] ATTR_IDS_58 = {
    2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969007, 2130969008, 2130969009,
    2130969010, 2130969011
  };
  /**
   * 11 entries, indices 0 to 10.
   */
  public static final int[] ATTR_IDS_59 = {
    2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130969832,
    2130969843, 2130969923, 2130969924
  };
  /**
   * Eight entries, indices 0 to 7.
   */
  public static final int[] ATTR_IDS_60 = {
    16843039, 16843040, 16843840, 2130968665, 2130968691, 2130969000, 2130969832, 2130969843
  };
  /**
   * 41 entries, indices 0 to 40; it is the third-longest array.
   */
  public static final int[] ATTR_IDS_61 = {
    16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968813, 2130969275, 2130969276,
    2130969380, 2130969383, 2130969616, 2130970070, 2130970071, 2130970072, 2130970077, 2130970078,
    2130970079, 2130970083, 2130970084, 2130970085, 2130970086, 2130970087, 2130970091, 2130970092,
    2130970093, 2130970094, 2130970128, 2130970129, 2130970130, 2130970132, 2130970136, 2130970137,
    2130970138, 2130970139, 2130970140, 2130970141, 2130970142, 2130970143, 2130970145, 2130970147
  };
  /**
   * Three consecutive ids, slots 0 to 2.
   */
  public static final int[] ATTR_IDS_62 = {
    2130969880, 2130969881, 2130969882
  };
  /**
   * Ten entries, indices 0 to 9.
   */
  public static final int[] ATTR_IDS_63 = {
    16843039, 2130968613, 2130968637, 2130968662, 2130968665, 2130968666, 2130969098, 2130969577,
    2130969832, 2130969843
  };
  /**
   * One entry; only index 0 is valid.
   */
  public static final int[] ATTR_IDS_64 = {
    2130970191
  };
  /**
   * One entry; only index 0 is valid.
   */
  public static final int[] ATTR_IDS_65 = {
    2130970166
  };
  /**
   * Three entries, indices 0 to 2.
   */
  public static final int[] ATTR_IDS_66 = {
    16842754, 16842994, 16843087
  };
  /**
   * 27 entries; ids need not be consecutive, since 2130969975 and 2130969978 are absent, so slot
   * 22 holds 2130969976 rather than 2130969975 and positions cannot be computed from id offsets.
   */
  public static final int[] ATTR_IDS_67 = {
    2130969953, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960,
    2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969966, 2130969967, 2130969968,
    2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969976, 2130969977,
    2130969979, 2130969980, 2130969981
  };
  /**
   * One entry; only index 0 is valid.
   */
  public static final int[] ATTR_IDS_68 = {
    2130970053
  };
  /**
   * 75 entries, indices 0 to 74, by far the longest array; it is the only one that every index
   * value from 42 up to 74 can reach, so shortening it would push those indices out of range.
   */
  public static final int[] ATTR_IDS_69 = {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968713, 2130968714,
    2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722,
    2130968723, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969020,
    2130969021, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
    2130969113, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969129,
    2130969130, 2130969139, 2130969280, 2130969281, 2130969282, 2130969283, 2130969289, 2130969290,
    2130969291, 2130969292, 2130969293, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720,
    2130969749, 2130969750, 2130969751, 2130969774, 2130969775, 2130969776, 2130969832, 2130969843,
    2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969938,
    2130969939, 2130969940
  };
  /**
   * Three entries; 16842804 at slot 0 also leads ATTR_IDS_45, 56, 57 and 71.
   */
  public static final int[] ATTR_IDS_70 = {
    16842804, 2130969115, 2130969116
  };
  /**
   * Nine entries, indices 0 to 8; 2130969861 is the last slot.
   */
  public static final int[] ATTR_IDS_71 = {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665, 2130969861
  };
}
